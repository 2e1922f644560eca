package vn.com.quadeno.gg.ggsigninsdk.api.model

import vn.com.quadeno.gg.ggsigninsdk.common.BaseResponse

/**
 * Answer of the profile call.
 */
typealias GetProfileResponse = BaseResponse<Profile>
