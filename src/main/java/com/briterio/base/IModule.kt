/*
 * Contract for a module to hand out its own SharedPreferences.
 */
package com.briterio.base

import android.content.Context
import android.content.SharedPreferences

interface IModule {
  fun getModuleSharedPrefs(context: Context): SharedPreferences
}
