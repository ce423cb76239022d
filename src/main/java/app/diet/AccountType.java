package app.diet;

/** Who started a login: the user on a login or sign-up screen, or the app's automatic login at start. */
public enum AccountType {
    User,
    Auto
}
