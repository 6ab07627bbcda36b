package br.com.obroria.timefly;

import java.util.List;

import model.Post;

import w9.a_2;

public final class PostListType extends a_2<List<Post>> {
}
