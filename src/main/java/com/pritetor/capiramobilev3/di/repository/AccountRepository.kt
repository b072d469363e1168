/*
 * Signs a patron in and gathers alerts across the patron's linked accounts through AccountAPI,
 * running each network call on the injected IO dispatcher. Each request wraps the caller's fields
 * and the device ID in request parameters, then adds the configured app and library codes.
 * authenticateAccount turns the response into a Result of a PatronAccount, while getAlerts sends
 * one summary request per account concurrently and merges their alerts. Exceptions inside these
 * calls are logged and returned as failed Results rather than thrown.
 */
package com.pritetor.capiramobilev3.di.repository

import com.pritetor.capiramobilev3.alerts.data.Alerts
import com.pritetor.capiramobilev3.base.DeviceInfoStateHolder
import com.pritetor.capiramobilev3.base.config.ConfigStateHolder
import com.pritetor.capiramobilev3.base.data.SharedPreferenceFunctions
import com.pritetor.capiramobilev3.base.data.getBoolean
import com.pritetor.capiramobilev3.base.utility.AppLogger
import com.pritetor.capiramobilev3.di.network.AccountAPI
import com.pritetor.capiramobilev3.model.client.AccountSummary
import com.pritetor.capiramobilev3.model.client.Patron
import com.pritetor.capiramobilev3.model.client.PatronAccount
import com.pritetor.capiramobilev3.model.network.AccountRequest
import com.pritetor.capiramobilev3.model.network.AccountRequestParameters
import com.pritetor.capiramobilev3.model.network.toAccountSummary
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class AccountRepository @Inject constructor(
    private val accountAPI: AccountAPI,
    private val appLogger: AppLogger,
    private val configStateHolder: ConfigStateHolder,
    private val deviceInfoStateHolder: DeviceInfoStateHolder,
    private val sharedPreferenceFunctions: SharedPreferenceFunctions,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Read from sharedPreferenceFunctions on every access; nothing is cached in this class.
     */
    val patron
        get() = sharedPreferenceFunctions.patron

    suspend fun authenticateAccount(barcode: String, password: String): Result<PatronAccount> =
        withContext(ioDispatcher) {
            try {
                val requestParameters = AccountRequestParameters(
                    barcode = barcode,
                    password = password,
                    deviceId = deviceInfoStateHolder.getDeviceInfo().deviceID
                )
                val accountRequest = AccountRequest(
                    appcode = configStateHolder.appcode,
                    libcode = configStateHolder.libcode,
                    parameters = requestParameters
                )
                val response = accountAPI.authenticateAccount(accountRequest)

                // A null data body yields a failure with no message; otherwise the success flag
                // picks between a successful patron result and a failure carrying the server's
                // message.
                response.data?.run {
                    if (success.getBoolean()) {
                        Result.success(patron)
                    } else {
                        Result.failure(Exception(message))
                    }
                } ?: Result.failure(Exception())
            } catch (e: Exception) {
                // The stack trace is logged before the original exception is returned, so callers
                // keep the cause.
                appLogger.networkError(e.stackTraceToString())
                Result.failure(e)
            }
        }


    /**
     * A response with null data still counts as success, holding null; any exception becomes a
     * bare failure that drops the cause.
     */
    private suspend fun getAccountSummary(patronAccount: PatronAccount): Result<AccountSummary?> =
        withContext(ioDispatcher) {
            try {
                // Null barcode and name are sent as empty strings, and the language code is always
                // empty.
                val requestParameters = AccountRequestParameters(
                    barcode = patronAccount.barcode.orEmpty(),
                    password = patronAccount.password,
                    name = patronAccount.name.orEmpty(),
                    deviceId = deviceInfoStateHolder.getDeviceInfo().deviceID, languageCode = "",
                    null, null, "", null
                )
                val accountRequest = AccountRequest(
                    appcode = configStateHolder.appcode,
                    libcode = configStateHolder.libcode,
                    parameters = requestParameters
                )
                val networkResponse = accountAPI.fetchAccountSummary(accountRequest)
                val networkData = networkResponse.data
                Result.success(networkData?.toAccountSummary())
            } catch (e: Exception) {
                appLogger.networkError(e.stackTraceToString())
                Result.failure(Exception())
            }
        }

    suspend fun getAlerts(patron: Patron): Result<List<Alerts>> = withContext(ioDispatcher) {
        // One async per account on ioDispatcher; because getAccountSummary catches exceptions, one
        // failing account does not cancel the others.
        val allDeferred = patron.all.map {
            async { getAccountSummary(it) }
        }
        val all = allDeferred.awaitAll()

        val alertList = mutableListOf<Alerts>()
        // A null summary counts as success but adds no alerts. With three accounts and two
        // failures, the result is a success holding the third account's alerts; with no accounts
        // at all, 0 equals 0 and the result is a failure.
        var failures = 0
        all.forEach { result ->
            result.onSuccess { accountSummary ->
                accountSummary?.run { alertList.addAll(alerts) }
            }.onFailure { failures++ }
        }

        // Fail only when the summary of every account failed.
        if (failures == patron.all.size) {
            Result.failure(Exception())
        } else {
            Result.success(alertList)
        }
    }
}
