/*
 * Captures the type List<VideoItem> so JSON arrays decode into video items.
 */
package br.com.obroria.timefly.main;

import model.VideoItem;

import java.util.List;

import reflect.TypeCapture;

public final class VideoListTypeToken extends TypeCapture<List<VideoItem>>
{
}
