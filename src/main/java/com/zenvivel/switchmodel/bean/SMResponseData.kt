/*
 * Wraps a list of SMData entries with a status code and timestamp.
 */
package com.zenvivel.switchmodel.bean

data class SMResponseData(
        var data: List<SMData>,
        var statusCode: Int,
        var timeStamp: Int
)
