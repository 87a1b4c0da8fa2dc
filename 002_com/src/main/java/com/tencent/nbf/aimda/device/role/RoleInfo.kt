package com.tencent.nbf.aimda.device.role

/**
 * One selectable device role from the role config: its picture, name and id.
 */
data class RoleInfo(val picString: String, val roleName: String, val roleId: Int)
