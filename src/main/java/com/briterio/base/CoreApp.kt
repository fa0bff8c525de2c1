/*
 * Application holding a fixed module map and a lazy DataProviders registry, both reached through
 * from(context).
 */
package com.briterio.base

import android.app.Application
import android.content.Context
import com.briterio.base.model.provider.DataProviders
import com.briterio.selectfavorites.SelectFavoritesModule

class CoreApp : Application() {
  private val modules = mapOf("com.briterio.selectfavorites" to SelectFavoritesModule())
  val dataProviders by lazy { DataProviders(this) }

  /**
   * An unknown id, or a module that does not implement featureClass, gives null instead of making
   * cast throw.
   */
  fun <T> getModuleFeature(moduleId: String, featureClass: Class<T>): T? =
      featureClass.cast(modules[moduleId]?.takeIf(featureClass::isInstance))

  companion object {
    fun from(context: Context) = context.applicationContext as CoreApp
  }
}
