/*
 * Measures network latency to configured targets and reports the results. start launches
 * collection of the latency config. For each successful config, ConfigCollector launches one
 * pingLoop per type 1 target, then calls stop and start after the reload time to fetch the config
 * again; failures and idle results retry after five seconds. pingLoop runs an external command
 * once, parses its text output into a PingParserInfo and reports it at the target's interval.
 * Every coroutine is a child of one SupervisorJob, which stop cancels as a group while leaving it
 * usable for the next start.
 */
package vng.com.sdk.internal.core

import java.io.BufferedReader
import java.io.StringReader
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.inject.Inject
import app.guard.rhla
import kotlin.io.lineSequence
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import vng.com.sdk.internal.BaseRepositoryUseCase
import vng.com.sdk.internal.ConfigRequest
import vng.com.sdk.internal.LatencyConfigUseCase
import vng.com.sdk.internal.LatencyRecordRequest
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.PingInfo
import vng.com.sdk.internal.core.data.models.PingParserInfo
import vng.com.sdk.internal.core.domain.remote.responses.ConfigTimeResponse
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.CoroutineExtensions
import vng.com.sdk.internal.core.helper.extensions.StringExtensions

class LatencyPinger @Inject constructor(
    private val latencyConfigUseCase: LatencyConfigUseCase,
    private val latencyTrackingUseCase: BaseRepositoryUseCase,
    private val gameInfo: GameInfo
) {
    private var isRunning = false
    /**
     * A SupervisorJob lets one failing pingLoop end without cancelling the other targets' loops or
     * the config collection.
     */
    private val job: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    fun start() {
        if (isRunning) return
        isRunning = true
        // Releases both use cases and cancels children left from an earlier run, so the new
        // collection does not run beside old loops.
        stop()
        scope.launch { collectConfig() }
    }

    @Synchronized
    fun stop() {
        isRunning = false
        latencyConfigUseCase.release()
        latencyTrackingUseCase.release()
        // Only the children are cancelled; job itself stays active, so scope can still launch
        // coroutines on the next start.
        job.cancelChildren()
    }

    private suspend fun collectConfig() {
        latencyConfigUseCase.execute(ConfigRequest(gameInfo)).collect(ConfigCollector(this))
    }

    private suspend fun pingLoop(scope: CoroutineScope, pingInfo: PingInfo) {
        // The count is used both in the command and to predict where the summary lines begin.
        val count: Int = pingInfo.count()
        val pingOutput: String = StringExtensions.executeCommand(
            rhla.htr(4456) + count + rhla.htr(4457) + pingInfo.host() + rhla.htr(4458) + pingInfo.address()
        )
        Logger2.log(message = rhla.htr(4459) + pingOutput)

        val defaultValue: String = rhla.htr(4460)
        // Index of the first summary line; the line after it holds the round-trip values
        var lineNeedCheck: Int = count - 1 + 4
        var host: String = defaultValue
        var ip: String = defaultValue
        var firstTime: String = defaultValue
        var percentLost: String = defaultValue
        var minTime: String = defaultValue
        var avgTime: String = defaultValue
        var maxTime: String = defaultValue
        var mDev: String = defaultValue
        var isTimeOut: Boolean = false
        val host2DetailLost = mutableListOf<String>()
        BufferedReader(StringReader(pingOutput)).lineSequence().forEachIndexed { index, line ->
            if (line.contains(rhla.htr(4461))) {
                // A marker line overrides the count-based guess. With count 4 and no marker, the
                // loss line is index 7 and the round-trip line is index 8. A marker at index 9
                // moves them to 10 and 11.
                lineNeedCheck = index + 1
            }
            if (index == 0) {
                // Chunk 1 of the header line becomes host and chunk 2 becomes the enclosed
                // address.
                val chunks: List<String> = line.split(rhla.htr(4462))
                chunks.forEachIndexed { i, s ->
                    when (i) {
                        1 -> {
                            host = s
                        }
                        2 -> {
                            // Drop the enclosing characters around the address
                            ip = s.substring(1, s.length - 1)
                        }
                    }
                }
            } else if (index == lineNeedCheck) {
                val pattern = Pattern.compile(rhla.htr(4464))
                val matcher = pattern.matcher(line)
                if (matcher.find()) {
                    // Only the first match is kept; tryOrDefault yields defaultValue if the lambda
                    // throws.
                    percentLost = CoroutineExtensions.tryOrDefault({ matcher.group() ?: defaultValue }, { defaultValue })
                }
            } else if (index == lineNeedCheck + 1) {
                val pattern = Pattern.compile(rhla.htr(4465))
                val matcher = pattern.matcher(line)
                val initialRegex = mutableListOf<String>()
                while (matcher.find()) {
                    initialRegex.add(CoroutineExtensions.tryOrDefault({ matcher.group() ?: defaultValue }, { defaultValue }))
                }
                // Matches fill the fields in order, so three matches leave mDev at defaultValue.
                minTime = initialRegex.getOrNull(0) ?: defaultValue
                avgTime = initialRegex.getOrNull(1) ?: defaultValue
                maxTime = initialRegex.getOrNull(2) ?: defaultValue
                mDev = initialRegex.getOrNull(3) ?: defaultValue
            } else {
                // Every other line, including the marker line itself and lines after the
                // round-trip line, adds at most its first match.
                val pattern: Pattern = Pattern.compile(rhla.htr(4466))
                val matcher: Matcher = pattern.matcher(line)

                if (matcher.find()) {
                    host2DetailLost.add(CoroutineExtensions.tryOrDefault({ matcher.group() ?: defaultValue }, { defaultValue }))
                }
                // Once any line has matched, isTimeOut stays true, and firstTime always holds the
                // earliest match.
                isTimeOut = host2DetailLost.size > 0
                if (host2DetailLost.isNotEmpty()) {
                    firstTime = host2DetailLost[0]
                }
            }
        }
        val pingParserInfo = PingParserInfo(
            host,
            ip,
            isTimeOut,
            pingOutput,
            firstTime,
            host2DetailLost,
            minTime,
            avgTime,
            maxTime,
            mDev,
            percentLost
        )
        if (!scope.isActive) return
        // The parsed result is reported once right away; collect() with no collector just runs the
        // request flow to completion.
        latencyTrackingUseCase.execute(
            LatencyRecordRequest(gameInfo, pingParserInfo, pingInfo)
        ).collect()
        // Report the same result again after every interval until the scope is cancelled
        while (true) {
            // For example, an interval of 30 gives 30000 ms, and multiplying by 1000L makes the
            // product a Long.
            val millis = pingInfo.intervalSeconds() * 1000L
            Logger2.log(message = rhla.htr(4468) + millis)
            // delay is a cancellation point, so cancelling the children through stop ends this
            // loop here.
            delay(millis)
            if (!scope.isActive) return

            latencyTrackingUseCase.execute(
                LatencyRecordRequest(gameInfo, pingParserInfo, pingInfo)
            ).collect()
        }
    }

    /**
     * emit suspends, so the config flow cannot deliver its next value until this handling,
     * including the reload delay, finishes.
     */
    private class ConfigCollector(private val owner: LatencyPinger) : FlowCollector<Resource<ConfigTimeResponse>> {
        override suspend fun emit(value: Resource<ConfigTimeResponse>) {
            when (value) {
                is Resource.Success -> {
                    // Built on owner.job, so the launched loops are children that stop cancels.
                    val scope = CoroutineScope(Dispatchers.IO + owner.job)
                    value.data.target?.forEach { pingInfo ->
                        if (pingInfo.type() == 1) {
                            scope.launch { owner.pingLoop(scope, pingInfo) }
                        }
                    }
                    // A null reloadTime becomes 0, which means stop and start run without waiting.
                    val timeReload = value.data.reloadTime ?: 0L
                    Logger2.log(message = rhla.htr(9999) + timeReload)
                    delay(timeReload * 1000L)
                    // The coroutine running this emit is itself a child of job, so stop cancels
                    // it. start does not suspend, so it launches a fresh collection before this
                    // coroutine reaches another suspension point.
                    owner.stop()
                    owner.start()
                }
                is Resource.HttpFailure -> {
                    // Retries the config after five seconds by restarting the whole cycle.
                    delay(5000L)
                    owner.stop()
                    owner.start()
                }
                is Resource.Idle -> {
                    delay(5000L)
                    owner.stop()
                    owner.start()
                }
                else -> {
                }
            }
        }
    }
}
