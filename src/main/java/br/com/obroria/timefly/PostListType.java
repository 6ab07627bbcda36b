/*
 * Captures the generic type List<Post> by subclassing, so its type field can drive JSON
 * deserialization.
 */
package br.com.obroria.timefly;

import java.util.List;

import model.Post;

import reflect.TypeCapture;

public final class PostListType extends TypeCapture<List<Post>> {
}
