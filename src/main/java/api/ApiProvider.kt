package api

import vpn.free.best.bypass.restrictions.app.MainApplication
import vpn.free.best.bypass.restrictions.app.data.api.FunctionsApi
import vpn.free.best.bypass.restrictions.app.data.api.impl.FirebaseFunctionsApi

/**
 * Hands out the one backend API of the app, made on first use.
 */
object ApiProvider {
    private val functions: FunctionsApi by lazy { FirebaseFunctionsApi(MainApplication.instance) }

    fun api(): FunctionsApi = functions

    fun functionsApi(): FunctionsApi = functions
}
