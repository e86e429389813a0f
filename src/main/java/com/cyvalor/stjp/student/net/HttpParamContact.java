package com.cyvalor.stjp.student.net;

/**
 * <p>code常量</p>
 */
public class HttpParamContact {

    //Code having SpecialIndicator 
    public static final class Code{
        /**
         * Compared as text against the code parsed in TokenInterceptor.
         */
        public static final String REFRESH_TOKEN_EXPIRED = "9998";//refresh Token也失效了
    }
}
