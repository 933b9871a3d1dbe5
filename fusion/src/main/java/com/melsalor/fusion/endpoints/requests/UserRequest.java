/*
 * User create or update payload that adds a password to the response fields. Each field is checked
 * only when present, so a partial body with nulls passes.
 */
package com.melsalor.fusion.endpoints.requests;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.endpoints.responses.UserResponse;
import com.melsalor.fusion.utility.Validation;

import jakarta.ws.rs.BadRequestException;

public class UserRequest extends UserResponse {

	public String password;

	/**
	 * The checks run in the order username, password, email, and the first failing one throws a
	 * 400. All three rules come from Validation.
	 */
	public void verifyUserInput() {
		if (username != null && !Validation.isUserNameValid(username)) {
			throw new BadRequestException(Validation.getInvalidUserNameMessage());
		}

		if (password != null && !Validation.requiredStringField(password)){
			throw new BadRequestException(MessageStrings.passwordRequired());
		}

		if (emailAddress != null && !Validation.emailAddress(emailAddress)) {
			throw new BadRequestException(MessageStrings.invalidEmail());
		}
	}

	static final class MessageStrings {
		private MessageStrings() {}

		public static String invalidEmail(){
			return Messages.getString("email.invalid");
		}

		public static String passwordRequired(){
			return Messages.getString("request.password.required");
		}
	}
}
