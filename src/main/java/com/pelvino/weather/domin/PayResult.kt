package com.pelvino.weather.domin

/**
 * Reads the map returned by Alipay's PayTask.payV2. resultStatus "9000" means paid and "8000"
 * means being processed; a missing key reads as "".
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String = rawResult?.get("resultStatus") ?: ""
    val result: String = rawResult?.get("result") ?: ""
    val memo: String = rawResult?.get("memo") ?: ""
}
