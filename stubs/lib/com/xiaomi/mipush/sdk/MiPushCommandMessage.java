// Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk): the result of a push command such as register.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A command result read from a broadcast's extras: command, resultCode, reason, commandArguments. */
public class MiPushCommandMessage {
    private final String command;
    private final long resultCode;
    private final String reason;
    private final List<String> commandArguments;

    MiPushCommandMessage(Bundle extras) {
        command = extras.getString("command");
        resultCode = extras.getLong("resultCode");
        reason = extras.getString("reason");
        String[] args = extras.getStringArray("commandArguments");
        commandArguments = args == null ? new ArrayList<>() : Arrays.asList(args);
    }

    /**
     * Only the command has a getter here; the MiPush class also exposes resultCode, reason and
     * commandArguments.
     */
    public String getCommand() {
        return command;
    }

    @Override
    public String toString() {
        return "command={" + command + "}, resultCode={" + resultCode + "}, reason={" + reason
                + "}, commandArguments={" + commandArguments + "}";
    }
}
