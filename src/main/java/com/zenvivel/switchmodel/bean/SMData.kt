/*
 * One ad switch entry: open flag, action key and text, interval, SDK start order.
 */
package com.zenvivel.switchmodel.bean

data class SMData(

        var adIsOpen: Boolean,//广告是否开启
        var uadActionKey: String,//广告
        var uadActionDescription: String,
        var uadIntervalSeconds: Int,
        var uadSdkSort:String//sdk的启动顺序
)
