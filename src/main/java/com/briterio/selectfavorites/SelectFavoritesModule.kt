/*
 * Module whose private preferences file has the same name as its id in CoreApp.
 */
package com.briterio.selectfavorites

import android.content.Context
import com.briterio.base.IModule

class SelectFavoritesModule : IModule {
  override fun getModuleSharedPrefs(context: Context) =
      context.getSharedPreferences("com.briterio.selectfavorites", Context.MODE_PRIVATE)
}
