package com.norbetro.Mhome.beanJsonHttp;

/**
 * 设置安全问题(lmAPI/SetAnswer)的响应
 */
public class SafeQuestionHttpJson extends BaseHttpJson {
}
