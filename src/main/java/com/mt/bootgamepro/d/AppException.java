package com.mt.bootgamepro.d;

/**
 * Unchecked exception with no message or cause of its own.
 */
public class AppException extends RuntimeException {
}
