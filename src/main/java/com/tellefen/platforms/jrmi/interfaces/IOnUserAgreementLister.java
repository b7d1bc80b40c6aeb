/*
 * Has a single method, so a lambda can implement it.
 */
package com.tellefen.platforms.jrmi.interfaces;

/**
 *
 * 用户同意协议后的回调
 */
public interface IOnUserAgreementLister {

    void onUserAgree();
}
