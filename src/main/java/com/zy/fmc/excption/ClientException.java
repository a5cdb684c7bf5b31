package com.zy.fmc.excption;

/**
 *可以在AppManager类中 捕获 ClientException 异常，然后 提示相关消息.
 *
 */

public class ClientException extends RuntimeException
{
    /**
     * Unchecked, so it can be thrown without being declared and caught higher up.
     */
    public ClientException(Throwable throwable)
    {
        super(throwable);
    }

    //required data is not complete
    public ClientException(String msg){
        super(msg);
    }
}
