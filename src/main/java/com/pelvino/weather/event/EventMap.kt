/*
 * Holds event payload types, each a subclass of BaseEvent nested in the EventMap singleton, along
 * with a table that turns numeric error codes into user-facing messages. Most events carry only
 * their constructor values or nothing at all, so the type alone identifies what happened.
 * HExceptionEvent is the one type with logic: its code-based constructor looks the code up through
 * pickMessage in ERROR_MAPS and keeps the caller's message only when the table yields no text.
 * ERROR_MAPS is a public mutable map, so entries added or replaced at runtime change what later
 * HExceptionEvent instances report.
 */
package com.pelvino.weather.event

import android.graphics.Bitmap
import android.text.TextUtils
import com.baidu.location.BDLocation
import com.pelvino.weather.domin.BankListBean
import com.pelvino.weather.domin.BreakEggBean
import com.pelvino.weather.domin.DiamondGIftBean
import com.pelvino.weather.domin.HomeWeatherBean
import com.pelvino.weather.domin.TopicBean
import java.io.File

object EventMap {
    /**
     * Both fields are nullable and start null; every subclass here except HExceptionEvent leaves
     * them unset, so readers of a BaseEvent must handle null.
     */
    open class BaseEvent {
        var code: String? = null
        var message: String? = null
    }

    /**
     * isPickedMessage is true for the text-only constructor, and for the code constructor only
     * when ERROR_MAPS contains the code.
     */
    class HExceptionEvent : BaseEvent {
        constructor(message: String) : super() {
            this.message = message
            this.isPickedMessage = true
        }

        /**
         * Property initializers run before each secondary constructor body, so this false is
         * applied first and the constructors' assignments are not overwritten despite the
         * declaration order.
         */
        var isPickedMessage = false

        /**
         * Example: code 210 becomes "210", is found in ERROR_MAPS, and message becomes the mapped
         * text; code 500 is not found, so isPickedMessage is false and the passed message is kept.
         * If a mapped value were empty, TextUtils.isEmpty would let the passed message win while
         * isPickedMessage stays true.
         */
        constructor(code: Int, message: String) : super() {
            this.code = code.toString()
            this.isPickedMessage = ERROR_MAPS.containsKey(this.code!!)
            val msg = pickMessage(this.code!!)
            this.message = if (TextUtils.isEmpty(msg)) message else msg
        }
    }

    /**
     * Returns null for an empty code or one absent from ERROR_MAPS; matching is exact on the
     * string, so "0210" would not find the "210" entry.
     */
    fun pickMessage(code: String): String? {
        if (TextUtils.isEmpty(code)) {
            return null
        }
        return if (ERROR_MAPS.containsKey(code)) ERROR_MAPS[code] else null
    }

    class SelectGiftEvent(
        val giftId: String,
        val activityRuleId: String,
        val giftDiamondNum: Int,
        val giftSource: String
    ) : BaseEvent()


    class SpeakersEvent(val uid: Long) : BaseEvent()

    class CollectEvent(
        val flag: Int,
        val id: Int
    ) : BaseEvent() {
        companion object {
            /**
             * Values for CollectEvent.flag, declared as plain vals in a companion rather than
             * const.
             */
            val COLLECT = 1
            val UNCOLLECT = 2
        }
    }

    /**
     * 切换tab
     */
    class switchTab(val i: Int) : BaseEvent()

    /**
     * 上麦邀请
     */
    class InvitationMicEvent(val userId: String) : BaseEvent()

    /**
     * The no-argument primary constructor leaves name and pwd empty and index 0; each secondary
     * constructor delegates to it and then overwrites only the fields it takes, so the index-only
     * form keeps empty credentials.
     */
    class LoginSetTabEvent() : BaseEvent() {
        var name = ""
        var pwd = ""
        var index = 0

        constructor(index: Int, name: String, pwd: String) : this() {
            this.name = name
            this.pwd = pwd
            this.index = index
        }

        constructor(index: Int) : this() {
            this.index = index
        }
    }

    class SelectBankEvent(val index: Int) : BaseEvent()

    class SelBank(val data: BankListBean) : BaseEvent()

    class SelGift(val data: DiamondGIftBean) : BaseEvent()

    class onReceiveLocation(val location: BDLocation) : BaseEvent()

    class ShowWeatherAnim(val data: HomeWeatherBean) : BaseEvent()

    /**
     * 揭榜返呗
     */
    class JbFanbei : BaseEvent()

    /**
     * 添加城市
     */
    class AddCity(val address: String, val longitude: String, val latitude: String) : BaseEvent()

    /**
     * 获取气泡
     */
    class GetQiPao : BaseEvent()

    /**
     * 删除城市
     */
    class DelCity : BaseEvent()

    /**
     * 存储城市
     */
    class SaveCity : BaseEvent()

    class ZqdkbmcgCity : BaseEvent()

    /**
     * 填写邀请码
     */
    class BindReferralCode : BaseEvent()

    /**
     * 绑定手机号
     */
    class BindPhoneNum : BaseEvent()

    /**
     * 领取打卡奖励
     */
    class LingQuDkJl : BaseEvent()

    /**
     * 绑定微信
     */
    class BindWxNum : BaseEvent()


    /**
     * 刷新城市列表
     */
    class RefushCity : BaseEvent()

    /**
     * 刷新VIP信息
     */
    class RefushVip : BaseEvent()

    /**
     * 刷新提现数据
     */
    class RefushTiXian : BaseEvent()

    /**
     * socket发送消息
     */
    class SendSocketEvent(val msg: String) : BaseEvent()

    /**
     * 金币反呗
     */
    class CoinFbEvent(val msg: String) : BaseEvent()

    /**
     * 播放音乐
     */
    class PlayMusicEvent(val postion: Int) : BaseEvent()


    /**
     * 播放音乐info
     */
    class PlayMusicInfoEvent(val postion: Int) : BaseEvent()

    class RechargeEvent(val type: String, val type_detail: String) : BaseEvent()

    class sendGiftUserEvent(val userPic: String, val userId: String) : BaseEvent()

    class JumpLoginEvent : BaseEvent()

    class UpdateNewsNumEvent(val num: Int) : BaseEvent()

    class UpdateUserInfoEvent : BaseEvent()

    class resetLoginEvent : BaseEvent()

    class RefreshIncomeEvent : BaseEvent()

    class RefreshZuanshiEvent : BaseEvent()

    class RefreshMyPackEvent : BaseEvent()

    class RefreshGiftListEvent : BaseEvent()

    class svgaFinishEvent : BaseEvent()

    class RefreshNewEvent : BaseEvent()

    class RefreshCoinEvent : BaseEvent()

    class ChangeThemeEvent : BaseEvent()

    class ChangeFabEvent : BaseEvent()

    class ToUpEvent : BaseEvent()

    class LoginEvent : BaseEvent()

    class BigCoinEvent(val data: String) : BaseEvent()

    class RefreshJackpotEvent : BaseEvent()

    class LogOutEvent : BaseEvent()

    class AddBankEvent : BaseEvent()

    class SvgaOverEvent : BaseEvent()

    class inOtherInfo(val msg: String) : BaseEvent()

    class inMeInfo(val msg: String) : BaseEvent()

    class finishActivity : BaseEvent()

    class OpenAward : BaseEvent()

    class WXEvent : BaseEvent()

    class AlipayEvent(val map: Map<String, String>) : BaseEvent()

    class DownloadPicEvent(val file: File) : BaseEvent()

    /**
     * The upload events share the same path and index shape; only the event type tells a receiver
     * which kind of upload the path belongs to.
     */
    class UpLoadFileEvent(val path: String, val index: Int) : BaseEvent()

    class UpLoadHeadIconFileEvent(val path: String, val index: Int) :
        BaseEvent()

    class UpLoadRoomBgFileEvent(val path: String, val index: Int) :
        BaseEvent()

    class UpLoadUserPicEvent(val path: String, val index: Int) :
        BaseEvent()

    class UpdateDownloadEvent(val progress: Int) : BaseEvent()

    class UpdateDownloadErrorEvent(val msg: String) : BaseEvent()

    class LuckyGiftEvent(val data: List<BreakEggBean>, val giftlabel: String) : BaseEvent()

    class LuckyGiftOverEvent : BaseEvent()

    class HomeRefreshEvent : BaseEvent()

    class UpdateEveryEvent : BaseEvent()

    class ToDoRefreshEvent : BaseEvent()

    class DeleteToDoEvent(val id: Int) : BaseEvent()

    class SelectTopicEvent(val mTopicBean: TopicBean) : BaseEvent()

    class SelectNumEvent(val num: String) : BaseEvent()

    class InputPassEvent(val pass: Bitmap) : BaseEvent()

    class UpdateTimeEvent : BaseEvent()

    class FinishActivityEvent : BaseEvent()

    class WatchVideo(val data: String) : BaseEvent()

    class UpdateAccountListEvent : BaseEvent()

    class WifiImgEvent : BaseEvent()

    class XrvScollToPosEvent(val index: Int) : BaseEvent()

    class SearchHistoryDeleteEvent(val position: Int) : BaseEvent()

    class OpenEvent(val position: Int, val isCheck: Boolean) : BaseEvent()


    /**
     * Keys are the decimal strings that Int.toString produces in HExceptionEvent, including the
     * negative "-1". The map is built when the EventMap object initializes, which the first
     * HExceptionEvent or pickMessage call triggers, and as a public var it can be edited or
     * replaced afterwards.
     */
    public var ERROR_MAPS = HashMap<String, String>().apply {
        this["-1"]="上传失败"
        this["0"]="连接超时，请检查网络后重试"
        this["1"]="服务器内部错误,请重试"
        this["119"]="客户端没有权限执行该项操作"
        this["127"]="手机号无效，尚未发送验证码"
        this["206"]="操作失败"
        this["210"]="密码不正确，请重新输入"
        this["211"]="用户不存在，请重新输入"
        this["213"]="该手机号尚未注册"
        this["214"]="该手机号已经被注册，请更换手机号重新注册"
        this["215"]="该手机号尚未验证，无法修改密码"
        this["601"]="发送短信验证码过快，请稍后重试"
    }
}
