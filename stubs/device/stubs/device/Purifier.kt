/*
 * Stand-in for the SafeDrink purifier on Bluetooth (the real one is a device with its own firmware,
 * not in the tree). It lives on Robolectric's Bluetooth shadows: it advertises its name
 * "LIVSMT-RO-<last 4 of its serial>" (a scan result of ShadowBluetoothLeScanner), accepts a GATT
 * connection (ShadowBluetoothDevice's connection interceptor) and offers one service with a
 * read/notify characteristic (its answers) and a write characteristic (the phone's writes). The phone
 * reads what the purifier last put on its read characteristic, as with the real firmware.
 *
 * Protocol (the new firmware, app.crypto.AnswerCrypto on the phone):
 * - Handshake: the phone writes a 16-byte challenge A; the purifier answers its own 16-byte nonce B
 *   and SHA-256(KEY | A | B); both then use the session key SHA-256(KEY | B | A)[0..16]. KEY is the
 *   key shared with the phone ("YOUR_DEVICE_KEY", the placeholder the app holds).
 * - Commands and answers: JSON, AES/CBC/PKCS5Padding under the session key, a random IV in front.
 *   {"PULL":"n"}        -> {"PR":"n","SN":serial,"QTA":litres left,"RTCR":clock,"HW":hot,"WW":warm}
 *   {"RTC":"d,t"}       -> sets its clock -> {"RTCR":clock}
 *   {"NR":id,"LTR":n}   -> adds n litres once per recharge id -> {"NRA":"1","NR":id,"QTA":litres left}
 *   {"CMD":"ARC+CMD=21,<len>,<ssid>,<len>,<password>~"} (or IOT+CMD=14) -> joins that Wi-Fi
 *   {"CMD":"ARC+CMD=02,<t>"} / {"CMD":"ARC+CMD=01,<t>"} -> hot / warm water temperature
 *   {"CMD":"ARC+CMD=22~"} (or IOT+CMD=15~) -> forgets its Wi-Fi
 *   each CMD -> {"CMDR":"<code>","ST":"1"}; anything it cannot read -> {"ERR":"1"}.
 * Its state is small and its own: the quota in litres, the clock, the Wi-Fi and the temperatures.
 */
package stubs.device

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

class Purifier(val serialNo: String, var quota: Int = 0) {

    val name = "LIVSMT-RO-" + serialNo.takeLast(4)
    val address = "24:0A:C4:" + String.format("%06X", serialNo.hashCode() and 0xFFFFFF).chunked(2).joinToString(":")

    var clock = "01/01/20,00:00:00"
        private set
    var ssid: String? = null
        private set
    var password: String? = null
        private set
    var hotWater = 80
        private set
    var warmWater = 43
        private set
    /** Every command the purifier understood (decrypted JSON), oldest first. */
    val commands = mutableListOf<String>()

    private val key = "YOUR_DEVICE_KEY".toByteArray(Charsets.UTF_8)
    private val random = SecureRandom()
    private val appliedRecharges = mutableSetOf<String>()
    private var sessionKey: ByteArray? = null

    private val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private val answer = BluetoothGattCharacteristic(
        ANSWER,
        BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothGattCharacteristic.PERMISSION_READ)
    private val input = BluetoothGattCharacteristic(
        INPUT, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)

    init {
        answer.addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(answer)
        service.addCharacteristic(input)
        // Idle: the firmware shows its name until a phone talks to it.
        answer.value = name.toByteArray(Charsets.US_ASCII)
    }

    /** Switches the purifier on near the phone: it advertises its name to the phone's scanner. */
    fun powerOn(context: Context) {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> accept(gatt) }
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, -52, System.nanoTime()))
    }

    /** A phone opened a GATT client to the purifier: the link comes up, as a radio would, a moment later. */
    private fun accept(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(answer)
        val phone = shadow.gattCallback
        // The purifier hears each write; everything else goes to the phone's callback unchanged.
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) =
                phone.onConnectionStateChange(g, status, newState)
            override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = phone.onMtuChanged(g, mtu, status)
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = phone.onServicesDiscovered(g, status)
            override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
                phone.onCharacteristicRead(g, c, value, status)
            @Deprecated("API 33")
            override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) =
                phone.onCharacteristicRead(g, c, status)
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                if (c.uuid == INPUT) c.value?.let { answer.value = receive(it) }
                phone.onCharacteristicWrite(g, c, status)
            }
        })
        sessionKey = null
        Handler(Looper.getMainLooper()).post { gatt.connect() }
    }

    /** One write from the phone; the purifier's answer. */
    private fun receive(bytes: ByteArray): ByteArray {
        if (bytes.size == NONCE) return challenge(bytes)
        val key = sessionKey ?: return name.toByteArray(Charsets.US_ASCII)
        val text = try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(bytes, 0, 16))
            String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
        val reply = text?.let { runCatching { JSONObject(it) }.getOrNull() }?.let { handle(it) }
            ?: JSONObject().put("ERR", "1")
        val iv = ByteArray(16).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return iv + cipher.doFinal(reply.toString().toByteArray(Charsets.UTF_8))
    }

    private fun challenge(nonceA: ByteArray): ByteArray {
        val nonceB = ByteArray(NONCE).also { random.nextBytes(it) }
        sessionKey = sha256(key, nonceB, nonceA).copyOf(16)
        return nonceB + sha256(key, nonceA, nonceB)
    }

    private fun handle(command: JSONObject): JSONObject {
        commands.add(command.toString())
        return when {
            command.has("PULL") -> JSONObject().put("PR", command.getString("PULL")).put("SN", serialNo)
                .put("QTA", quota.toString()).put("RTCR", clock).put("HW", hotWater.toString()).put("WW", warmWater.toString())
            command.has("RTC") -> {
                clock = command.getString("RTC")
                JSONObject().put("RTCR", clock)
            }
            command.has("NR") -> {
                val id = command.getString("NR")
                if (appliedRecharges.add(id)) quota += command.optString("LTR").toIntOrNull() ?: 0
                JSONObject().put("NRA", "1").put("NR", id).put("QTA", quota.toString())
            }
            command.has("CMD") -> runCommand(command.getString("CMD"))
            else -> JSONObject().put("ERR", "1")
        }
    }

    /** "ARC+CMD=21,06,MyHome,08,password~": the code, then its comma-separated fields. */
    private fun runCommand(cmd: String): JSONObject {
        val body = cmd.substringAfter("CMD=").removeSuffix("~")
        val code = body.substringBefore(",")
        val fields = body.substringAfter(",", "")
        when (code) {
            "21", "14" -> {
                // <len>,<ssid>,<len>,<password>: the lengths say where each value ends (it may hold commas)
                val ssidLength = fields.substringBefore(",").toIntOrNull() ?: return JSONObject().put("ERR", "1")
                val afterLength = fields.substringAfter(",")
                val newSsid = afterLength.take(ssidLength)
                val rest = afterLength.drop(ssidLength).removePrefix(",")
                val passwordLength = rest.substringBefore(",").toIntOrNull() ?: return JSONObject().put("ERR", "1")
                ssid = newSsid
                password = rest.substringAfter(",").take(passwordLength)
            }
            "02" -> hotWater = fields.toIntOrNull() ?: return JSONObject().put("ERR", "1")
            "01" -> warmWater = fields.toIntOrNull() ?: return JSONObject().put("ERR", "1")
            "22", "15" -> {
                ssid = null
                password = null
            }
            else -> return JSONObject().put("ERR", "1")
        }
        return JSONObject().put("CMDR", code).put("ST", "1")
    }

    private fun sha256(vararg parts: ByteArray): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        parts.forEach { digest.update(it) }
        return digest.digest()
    }

    companion object {
        private const val NONCE = 16
        val SERVICE: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
        val INPUT: UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
        val ANSWER: UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
        private val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
