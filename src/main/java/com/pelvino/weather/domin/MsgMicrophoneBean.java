/*
 * Holds a microphone message as a three-level object tree: an envelope with type, code and msg
 * strings, a DataBean with a message id and flag, and a MicroUserBean describing the user the
 * message concerns. The classes only store values. Each accessor reads or writes its own field
 * with no checks, so any field may stay null or at its default until a caller sets it. The nested
 * classes are static, so a DataBean or MicroUserBean can be created without an enclosing instance.
 */
package com.pelvino.weather.domin;

public class MsgMicrophoneBean {

    private String type;
    private String code;
    private String msg;
    /**
     * Null until set, and neither this link nor the microUser inside it is created by default, so
     * callers reaching into data.microUser must check each level.
     */
    private DataBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole payload; passing null detaches it.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the message; being static, it can be built and filled on its own without an outer
     * MsgMicrophoneBean.
     */
    public static class DataBean {

        private String msgId;
        private MicroUserBean microUser;
        /**
         * A primitive, so an unset flag reads as false rather than null.
         */
        private boolean msgFlag;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public MicroUserBean getMicroUser() {
            return microUser;
        }

        public void setMicroUser(MicroUserBean microUser) {
            this.microUser = microUser;
        }

        public boolean isMsgFlag() {
            return msgFlag;
        }

        public void setMsgFlag(boolean msgFlag) {
            this.msgFlag = msgFlag;
        }

        /**
         * Per-user details. Most fields are declared as Object, so their runtime type depends on
         * whatever stores them, and readers must check or cast before use.
         */
        public static class MicroUserBean {

            /**
             * Object-typed like most fields here: a number, a string or a nested structure can all
             * be stored, and the getter hands it back unchanged.
             */
            private Object roomMicroId;
            private Object roomId;
            /**
             * One of the few typed fields: it holds a String or null.
             */
            private String reqUserId;
            private Object reqPosition;
            private Object reviewStatus;
            private Object microType;
            private Object createTime;
            private Object username;
            private Object knighthoodName;
            private Object sex;
            private Object age;
            private Object level;
            private Object levelImg;
            private Object levelRight;
            private Object identificationFlag;
            private Object iconUrl;
            private Object lockStatus;
            private Object dyId;
            /**
             * These two flags and usercpVal are primitives, so unlike the Object fields they can
             * never be null, and they read as false or 0 when unset.
             */
            private boolean shutUpFlag;
            private boolean forbidMicrFlag;
            private int usercpVal;
            /**
             * resultList and imgList are declared as Object, so code reading them cannot iterate
             * without first checking the actual type.
             */
            private Object resultStatus;
            private Object resultList;
            private Object imgList;
            private Object ballPng;

            /**
             * Each getter below returns its field as stored, with no conversion, and the matching
             * setter replaces it outright.
             */
            public Object getRoomMicroId() {
                return roomMicroId;
            }

            public void setRoomMicroId(Object roomMicroId) {
                this.roomMicroId = roomMicroId;
            }

            public Object getRoomId() {
                return roomId;
            }

            public void setRoomId(Object roomId) {
                this.roomId = roomId;
            }

            /**
             * Returns a String directly, so no cast is needed, unlike the Object accessors around
             * it.
             */
            public String getReqUserId() {
                return reqUserId;
            }

            public void setReqUserId(String reqUserId) {
                this.reqUserId = reqUserId;
            }

            public Object getReqPosition() {
                return reqPosition;
            }

            public void setReqPosition(Object reqPosition) {
                this.reqPosition = reqPosition;
            }

            public Object getReviewStatus() {
                return reviewStatus;
            }

            public void setReviewStatus(Object reviewStatus) {
                this.reviewStatus = reviewStatus;
            }

            public Object getMicroType() {
                return microType;
            }

            public void setMicroType(Object microType) {
                this.microType = microType;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getUsername() {
                return username;
            }

            public void setUsername(Object username) {
                this.username = username;
            }

            public Object getKnighthoodName() {
                return knighthoodName;
            }

            public void setKnighthoodName(Object knighthoodName) {
                this.knighthoodName = knighthoodName;
            }

            public Object getSex() {
                return sex;
            }

            public void setSex(Object sex) {
                this.sex = sex;
            }

            public Object getAge() {
                return age;
            }

            public void setAge(Object age) {
                this.age = age;
            }

            public Object getLevel() {
                return level;
            }

            public void setLevel(Object level) {
                this.level = level;
            }

            public Object getLevelImg() {
                return levelImg;
            }

            public void setLevelImg(Object levelImg) {
                this.levelImg = levelImg;
            }

            public Object getLevelRight() {
                return levelRight;
            }

            public void setLevelRight(Object levelRight) {
                this.levelRight = levelRight;
            }

            public Object getIdentificationFlag() {
                return identificationFlag;
            }

            public void setIdentificationFlag(Object identificationFlag) {
                this.identificationFlag = identificationFlag;
            }

            public Object getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(Object iconUrl) {
                this.iconUrl = iconUrl;
            }

            public Object getLockStatus() {
                return lockStatus;
            }

            public void setLockStatus(Object lockStatus) {
                this.lockStatus = lockStatus;
            }

            public Object getDyId() {
                return dyId;
            }

            public void setDyId(Object dyId) {
                this.dyId = dyId;
            }

            /**
             * Boolean accessors use the is prefix, matching their primitive fields.
             */
            public boolean isShutUpFlag() {
                return shutUpFlag;
            }

            public void setShutUpFlag(boolean shutUpFlag) {
                this.shutUpFlag = shutUpFlag;
            }

            public boolean isForbidMicrFlag() {
                return forbidMicrFlag;
            }

            public void setForbidMicrFlag(boolean forbidMicrFlag) {
                this.forbidMicrFlag = forbidMicrFlag;
            }

            /**
             * Returns 0 when never set.
             */
            public int getUsercpVal() {
                return usercpVal;
            }

            public void setUsercpVal(int usercpVal) {
                this.usercpVal = usercpVal;
            }

            public Object getResultStatus() {
                return resultStatus;
            }

            public void setResultStatus(Object resultStatus) {
                this.resultStatus = resultStatus;
            }

            public Object getResultList() {
                return resultList;
            }

            public void setResultList(Object resultList) {
                this.resultList = resultList;
            }

            public Object getImgList() {
                return imgList;
            }

            public void setImgList(Object imgList) {
                this.imgList = imgList;
            }

            public Object getBallPng() {
                return ballPng;
            }

            public void setBallPng(Object ballPng) {
                this.ballPng = ballPng;
            }
        }
    }
}
