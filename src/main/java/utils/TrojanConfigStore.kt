/*
 * Turns a TrojanConfig into the JSON file the trojan core reads, and back again. write nests the
 * TLS settings under "ssl" and stores the password as a one-element array; read rebuilds a config
 * from whatever keys are present. updateLocalPort and prepare edit an existing file in place. All
 * three readers go through readJson, so a missing or unparsable file makes them return or do
 * nothing.
 */
package utils

import org.json.JSONArray
import org.json.JSONObject
import vpn.free.best.bypass.restrictions.app.service.vpn.protocols.trojan.TrojanConfig
import java.io.File

/**
 * Reads and writes the trojan core's client config file (JSON).
 */
object TrojanConfigStore {

    fun write(config: TrojanConfig, path: String) {
        val json = JSONObject()
            .put("run_type", "client")
            .put("local_addr", "127.0.0.1")
            .put("local_port", config.localPort)
            .put("remote_addr", config.remoteAddr)
            .put("remote_port", config.remotePort)
            .put("password", JSONArray().put(config.password))
            .put("token", config.token)
            .put("enable_ipv6", config.enableIpv6)
            .put(
                "ssl", JSONObject()
                    .put("verify", config.verifyCert)
                    .put("cert", config.caCertPath)
                    .put("sni", config.sni)
            )
        // Replaces any existing file at the path; writeText encodes the text as UTF-8.
        File(path).writeText(json.toString())
    }

    /**
     * Null when the file is missing or is not a config.
     */
    fun read(path: String): TrojanConfig? {
        val json = readJson(path) ?: return null
        // A file with no ssl object still parses; verify then reads as true, the same as
        // TrojanConfig's default.
        val ssl = json.optJSONObject("ssl") ?: JSONObject()
        val config = TrojanConfig()
        // Missing keys fall back to defaults: numbers read as 0, strings as empty and enable_ipv6
        // as false.
        config.localPort = json.optLong("local_port")
        config.remoteAddr = json.optString("remote_addr")
        config.remotePort = json.optInt("remote_port")
        // Only the first array entry is kept; a missing array gives "" and an empty array also
        // gives "".
        config.password = json.optJSONArray("password")?.optString(0) ?: ""
        config.token = json.optString("token")
        config.enableIpv6 = json.optBoolean("enable_ipv6")
        config.verifyCert = ssl.optBoolean("verify", true)
        config.caCertPath = ssl.optString("cert")
        config.sni = ssl.optString("sni")
        return config
    }

    fun updateLocalPort(path: String, port: Long) {
        val json = readJson(path) ?: return
        // Only local_port is replaced; every other parsed key is written back as it was.
        File(path).writeText(json.put("local_port", port).toString())
    }

    /**
     * Readies the file for the core: a CA file that does not exist is dropped, so the core checks
     * the server against the system's trust store instead.
     */
    fun prepare(path: String) {
        val json = readJson(path) ?: return
        val ssl = json.optJSONObject("ssl") ?: return
        val cert = ssl.optString("cert")
        // An empty cert means no CA path was set, so it is left alone; the file is rewritten only
        // when a key is actually removed.
        if (cert.isNotEmpty() && !File(cert).exists()) {
            ssl.remove("cert")
            File(path).writeText(json.toString())
        }
    }

    private fun readJson(path: String): JSONObject? {
        val file = File(path)
        if (!file.exists()) return null
        return try {
            // Any read or parse failure, such as text that is not a JSON object, becomes null here
            // instead of an exception.
            JSONObject(file.readText())
        } catch (e: Exception) {
            null
        }
    }
}
