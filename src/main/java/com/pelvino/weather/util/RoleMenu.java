/*
 * Builds the labels for a seat's bottom action menu from the viewer's role flags and the seat's
 * occupant, lock, mute and mic-ban state. A first-role viewer always gets the lock, mute and
 * mic-ban toggles, while second-role and ordinary viewers get them only with hasMenuRight. The
 * occupant actions depend on whether the seat is empty and, for the second role, on whether the
 * viewer is the occupant.
 */
package com.pelvino.weather.util;

import android.text.TextUtils;

import com.pelvino.weather.domin.SeatBean;
import com.caldalor.library.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class RoleMenu {
    /**
     * 根据身份和麦序状态生成底部菜单
     * @param bean 麦序对象
     * @return List
     */
    public static List<String> getBottomMenuList(SeatBean bean, Boolean isFirstRole, Boolean isSecondRole, Boolean hasMenuRight){
        // Labels are appended in display order, with occupant actions before the toggle actions.
        List<String> menuList = new ArrayList<>();
        bean.getSeatPostion();
        String reqUserId = bean.getReqUserId();
        // The viewer's own id is compared with the seat occupant only in the second-role branch.
        String userId = SPUtils.INSTANCE.getString("user_id");
        boolean lockStatus = bean.getLockStatus();
        boolean forbidMicrFlag = bean.getForbidMicrFlag();
        boolean shutUpFlag = bean.getShutUpFlag();
        // The three Boolean flags are unboxed, so each must be non-null; isFirstRole takes
        // precedence when both role flags are true.
        if (isFirstRole){
            // An empty seat offers an invite only when unlocked; for example, an empty, unlocked,
            // unmuted, unbanned seat yields "邀请上麦", "锁定麦序", "禁言", "禁麦".
            if (TextUtils.isEmpty(reqUserId)){//麦序空了，没锁麦
                    if (!lockStatus){
                        menuList.add("邀请上麦");
                    }
            } else {//麦序有人
                menuList.add("踢出房间");
                menuList.add("下麦");
                menuList.add("打赏");
                menuList.add("清空魅力值");
            }
            // Each toggle shows the action that flips the current state.
            if (lockStatus){
                menuList.add("解锁麦序");
            } else {
                menuList.add("锁定麦序");
            }
            if (shutUpFlag){
                menuList.add("解除禁言");
            } else {
                menuList.add("禁言");
            }
            if (forbidMicrFlag){
                menuList.add("解除禁麦");
            } else {
                menuList.add("禁麦");
            }
        } else if (isSecondRole){

            if (!TextUtils.isEmpty(reqUserId)){//麦序有人
                // A viewer on their own seat can leave it and reward; clearing the charm value
                // still needs hasMenuRight.
                if (userId.equals(reqUserId)) {//是自己
                    menuList.add("下麦");
                    menuList.add("打赏");
                    if (hasMenuRight){
                        menuList.add("清空魅力值");
                    }
                } else {
                    menuList.add("打赏");
                    if (hasMenuRight){
                        menuList.add("踢出房间");
                        menuList.add("下麦");
                        menuList.add("清空魅力值");
                    }
                }
            }
            if (hasMenuRight){//有管理权限
                if (lockStatus){
                    menuList.add("解锁麦序");
                } else {
                    menuList.add("锁定麦序");
                }
                if (shutUpFlag){
                    menuList.add("解除禁言");
                } else {
                    menuList.add("禁言");
                }
                if (forbidMicrFlag){
                    menuList.add("解除禁麦");
                } else {
                    menuList.add("禁麦");
                }
            }
        } else {
            // For ordinary viewers, an empty seat offers "上麦" even when it is locked.
            if (!TextUtils.isEmpty(reqUserId)){//麦序有人
                menuList.add("打赏");
                if (hasMenuRight){
                    menuList.add("踢出房间");
                    menuList.add("下麦");
                    menuList.add("清空魅力值");
                }
            } else {//麦序没人
                menuList.add("上麦");
            }
            if (hasMenuRight){//有管理权限
                if (lockStatus){
                    menuList.add("解锁麦序");
                } else {
                    menuList.add("锁定麦序");
                }
                if (shutUpFlag){
                    menuList.add("解除禁言");
                } else {
                    menuList.add("禁言");
                }
                if (forbidMicrFlag){
                    menuList.add("解除禁麦");
                } else {
                    menuList.add("禁麦");
                }
            }
        }
        return menuList;
    }
}
