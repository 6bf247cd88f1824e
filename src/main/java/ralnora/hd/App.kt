/*
 * Application subclass that builds the app-wide component when the process starts; appComponent
 * can be assigned only here but read from anywhere.
 */
package ralnora.hd

import android.app.Application
import app.di.component.AppComponent
import app.di.component.ApplicationComponent

/**
 * The application: builds the app-wide component that the screens inject from.
 */
class App : Application() {

    /**
     * lateinit: reading it before onCreate has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appComponent: ApplicationComponent
        private set

    override fun onCreate() {
        super.onCreate()
        appComponent = AppComponent.newApplicationComponentBuilder().context(this)
    }
}
