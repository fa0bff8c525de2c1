/*
 * Per-application cache that builds each provider class once and then hands back that same
 * instance.
 */
package com.briterio.base.model.provider

import android.app.Fragment
import android.content.Context
import com.briterio.base.CoreApp

class DataProviders(private val context: Context) {
  private val providers = HashMap<Class<*>, Any>()

  /**
   * Locked so that concurrent first calls build one instance; a class without a public (Context)
   * constructor throws.
   */
  @Synchronized
  operator fun <T : Any> get(type: Class<T>): T =
      type.cast(providers.getOrPut(type) { type.getConstructor(Context::class.java).newInstance(context) })

  companion object {
    fun from(fragment: Fragment) = CoreApp.from(fragment.activity).dataProviders
  }
}
