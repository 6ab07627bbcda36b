/*
 * Captures the type List<PhotoItem> so JSON arrays decode into photo items.
 */
package br.com.obroria.timefly.main;

import model.PhotoItem;

import java.util.List;

import reflect.TypeCapture;

public final class PhotoListTypeToken extends TypeCapture<List<PhotoItem>>
{
}
