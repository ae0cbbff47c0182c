/*
 * Lets an authorization component be told which language code to use.
 */
package com.xd.intl.account.base;

public interface IAuthorizationLanguage {

    void setLanguage(int languageCode);
}
