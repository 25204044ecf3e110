/*
 * Unchecked exception with no members of its own, so it carries no message.
 */
package com.mt.bootgamepro.exception;

public class AppException extends RuntimeException {
}
