/*
 * Declares an empty type with no fields or methods, so instances carry no state.
 */
package com.lantevel.media.model.response;

public class AnswerUserItem {
}
