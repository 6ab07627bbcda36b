/*
 * Captures the type List<Post> so JSON arrays decode into posts.
 */
package br.com.obroria.timefly.main;

import java.util.List;

import model.Post;

import reflect.TypeCapture;

public final class PostListTypeToken extends TypeCapture<List<Post>>
{
}
