/*
 * Models the external login mode as an AuthMode that carries a group code. Two instances are
 * equal, and hash alike, exactly when their group codes match, so instances built separately from
 * the same code compare by value.
 */
package app.diet

import com.bumptech.glide.AuthMode

class ExternalLoginType constructor(@JvmField val groupCode: String) : AuthMode() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {            return true        }
        if (other !is ExternalLoginType) {            return false        }
        val otherType = other
        if (groupCode != otherType.groupCode) return false
        return true
    }

    override fun hashCode(): Int {
        return groupCode.hashCode()
    }

    override fun toString(): String {
        return "External(groupCode=" + groupCode + ")"
    }
}
