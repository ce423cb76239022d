package app.errors;

import exceptions.RegistrationException;

/** The e-mail is taken by an account already (HTTP 409). */
public final class ConflictError extends RegistrationException {
    public ConflictError() {
        super("User already exists");
    }
}
