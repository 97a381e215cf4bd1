/*
 * Turns a numeric string into a short count label. Capped mode turns anything from 1000 up into
 * "999+". Otherwise values from 10000 are expressed in units of 万 or 亿, with at most one decimal
 * place.
 */
package com.pelvino.weather.util;

import java.math.BigDecimal;

public class NumberUtil {
    /**
     * 格式化数量，达到万或亿时带单位
     * @param num 数量
     * @param capped 是否封顶
     * @return 带单位的字符串
     */
    public static String formatNum(String num,Boolean capped) {
        StringBuffer result=new StringBuffer();
        String s1,s2;
        // A null flag is treated as uncapped.
        if(capped==null) {
            capped=false;
        }
        BigDecimal bd1=new BigDecimal("1000");
        BigDecimal bd2=new BigDecimal("10000");
        BigDecimal bd3=new BigDecimal("100000000");
        // num must parse as a BigDecimal. The capped path then echoes the original string, not the
        // parsed value.
        BigDecimal value=new BigDecimal(num);
        int dotIndex;
        if(capped) {
            if(value.compareTo(bd1)==0||value.compareTo(bd1)==1) {
                result.append("999+");
            } else {
                result.append(num);
            }
        } else {
            if(value.compareTo(bd2)==-1) {
                result.append(value.toString());
                s1="";
                s2="";
            } else if((value.compareTo(bd2)==0&&value.compareTo(bd2)==1)||value.compareTo(bd3)==-1) {
                // Dividing by a power of ten always terminates, so divide without a rounding mode
                // cannot throw here.
                s1=value.divide(bd2).toString();
                s2="万";
            } else if(value.compareTo(bd3)==0||value.compareTo(bd3)==1) {
                s1=value.divide(bd3).toString();
                s2="亿";
            } else {
                s1="";
                s2="";
            }
            if(!"".equals(s1)) {
                dotIndex=s1.indexOf(".");
                if(dotIndex==-1) {
                    result.append(s1);
                    result.append(s2);
                } else {
                    // Keeps one decimal unless it is zero: 1.2345 becomes "1.2万", 1.05 becomes
                    // "1万", and 100000000 gives "1亿".
                    if(!s1.substring(dotIndex+1,dotIndex+2).equals("0")) {
                        result.append(s1.substring(0,dotIndex+2));
                        result.append(s2);
                    } else {
                        result.append(s1.substring(0,dotIndex));
                        result.append(s2);
                    }
                }
            }
        }
        // Guarantees the returned label is never empty.
        if(result.length()==0) {
            result.append("0");
        }
        return result.toString();
    }
}
