/*
 * Unchecked exception built from either a wrapped cause or a message.
 */
package com.zy.fmc.excption;

/**
 * http连接异常
 *
 */
public class HttpException extends RuntimeException
{
    public HttpException(Throwable throwable){
        super(throwable);
    }
    public HttpException(String msg){
        super(msg);
    }
}
