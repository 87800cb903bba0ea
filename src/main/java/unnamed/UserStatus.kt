package unnamed

enum class UserStatus {
    /**
     * Declaration order sets the ordinals: ENABLE 0, DISABLE 1.
     */
    ENABLE, DISABLE
}
