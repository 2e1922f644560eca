/*
 * Base for social login use cases that take a LoginParam, build an AuthGameBase request and
 * produce a UserInfo.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

abstract class SocialLoginUseCase(vararg override var repositories: Repository) :
    BaseUseCase<UserInfo, HashMap<String, Any?>, AuthGameBase, LoginParam>(*repositories)
