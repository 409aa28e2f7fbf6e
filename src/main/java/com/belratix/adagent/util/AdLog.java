package com.belratix.adagent.util;

import com.belratix.adagent.AdAgent;

/**
 * 日志工具类
 */

public class AdLog {
    /**
     * 打印的日志
     * @param msg
     */
    public static void log(String msg){
        if(AdAgent.isDebugMode()){//如果是调试模式
            System.out.println("adagent newssdklog:"+msg);
        }
    }

    /**
     * 打印异常
     * @param msg
     * @param t
     */
    public static void logError(String msg ,Throwable t){
        if(AdAgent.isDebugMode()){//如果是调试模式
            System.out.println("错误："+msg+",详情:");
            t.printStackTrace();
        }
    }
}
