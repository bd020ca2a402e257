/*
 * Reads and writes a device's network settings over the DeviceFacade command channel.
 * currentConfig sends command 1122 and passes the reply to dispatchIpConfigResult, which checks
 * success, a non-null payload and a minimum size of 120 bytes before build decodes fixed offsets
 * into an IpConfig. updateConfig encodes the fields through AVIOCTRLDEFs, sends command 1120 and
 * routes the reply through dispatchRetResult. When the facade reports no connection, both methods
 * answer the consumer with a "device not connected" error at once and send nothing.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet

class IpConfigInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * Mutable holder for one decoded configuration; fields are nullable with empty or zero
     * defaults, and build overwrites all eight.
     */
    data class IpConfig(
        var interfaceName: String? = "",
        var dhcpEnabled: Int? = 0,
        var ip: String? = "",
        var netmask: String? = "",
        var gateway: String? = "",
        var dns1: String? = "",
        var dns2: String? = "",
        var mac: String? = ""
    )

    /**
     * Copies fixed slices at offsets 0, 16, 20, 36, 52, 68, 84 and 100, so the last one ends at
     * byte 120; a shorter array makes arraycopy throw IndexOutOfBoundsException, which is why
     * dispatchIpConfigResult checks the size first.
     */
    fun build(respBytes: ByteArray): IpConfig {
        // Layout: name(16), dhcp flag(4), ip, netmask, gateway, dns1, dns2 (16 each), mac(20)
        val interfaceName = ByteArray(16)
        val ip = ByteArray(16)
        val netmask = ByteArray(16)
        val gateway = ByteArray(16)
        val dns1 = ByteArray(16)
        val dns2 = ByteArray(16)
        val mac = ByteArray(20)
        System.arraycopy(respBytes, 0, interfaceName, 0, interfaceName.size)
        val dhcpEnabled = Packet.byteArrayToInt_Little(respBytes, 16)
        System.arraycopy(respBytes, 20, ip, 0, ip.size)
        System.arraycopy(respBytes, 36, netmask, 0, netmask.size)
        System.arraycopy(respBytes, 52, gateway, 0, gateway.size)
        System.arraycopy(respBytes, 68, dns1, 0, dns1.size)
        System.arraycopy(respBytes, 84, dns2, 0, dns2.size)
        System.arraycopy(respBytes, 100, mac, 0, mac.size)

        val result = IpConfig()
        /**
         * String(bytes) decodes with the platform default charset, and the trim predicate drops
         * leading and trailing chars at or below space, which strips zero padding, e.g. an
         * 11-character IP followed by 5 zero bytes becomes the bare 11 characters.
         */
        result.interfaceName = String(interfaceName).trim { it <= ' ' }
        result.dhcpEnabled = dhcpEnabled
        result.ip = String(ip).trim { it <= ' ' }
        result.netmask = String(netmask).trim { it <= ' ' }
        result.gateway = String(gateway).trim { it <= ' ' }
        result.dns1 = String(dns1).trim { it <= ' ' }
        result.dns2 = String(dns2).trim { it <= ' ' }
        result.mac = String(mac).trim { it <= ' ' }
        return result
    }

    /**
     * Sends a one-byte placeholder payload and passes this instance along, so the static
     * dispatcher can call build on it.
     */
    fun currentConfig(consumer: Consumer<Resp<IpConfig>>) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(1122)
                .data(ByteArray(1))
                .send {
                    dispatchIpConfigResult(consumer, this, it)
                }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    /**
     * Null strings are sent as empty strings, so the device gets the same payload for null and for
     * "", while dhcpEnabled goes through unchanged.
     */
    fun updateConfig(
        interfaceName: String?,
        dhcpEnabled: Int,
        ip: String?,
        netmask: String?,
        gateway: String?,
        dns1: String?,
        dns2: String?,
        mac: String?,
        consumer: Consumer<Ret>
    ) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(1120)
                .data(
                    AVIOCTRLDEFs.SMsgAVIoctrlIPCONFIGReq.parseContent(
                        interfaceName ?: "",
                        dhcpEnabled,
                        ip ?: "",
                        netmask ?: "",
                        gateway ?: "",
                        dns1 ?: "",
                        dns2 ?: "",
                        mac ?: ""
                    )
                )
                .send {
                    dispatchRetResult(consumer, it)
                }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }

    companion object {

        /**
         * Keeps the device's error code and message when present and falls back to -1 and an empty
         * message.
         */
        fun dispatchRetResult(
            consumer: Consumer<in Ret>,
            resp: Resp<*>
        ) {
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
            }
        }

        fun dispatchIpConfigResult(
            consumer: Consumer<in Resp<IpConfig>>,
            instruction: IpConfigInstruction,
            resp: Resp<*>
        ) {
            // Checks run in order: a failed response keeps its code, a null payload gives "no data
            // from device", and a payload under 120 bytes, e.g. 100, gives "wrong data size from
            // device"; the cast throws ClassCastException if data is neither null nor a ByteArray.
            if (resp.success) {
                val data = resp.data as ByteArray?
                if (data != null) {
                    if (data.size >= 120) {
                        val ipConfig = instruction.build(data)
                        val complete: Resp<IpConfig> = Resp.success(ipConfig)
                        consumer.accept(complete)
                    } else {
                        consumer.accept(
                            Resp.error(
                                -1,
                                "wrong data size from device"
                            )
                        )
                    }
                } else {
                    consumer.accept(Resp.error(-1, "no data from device"))
                }
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            }
        }
    }
}
