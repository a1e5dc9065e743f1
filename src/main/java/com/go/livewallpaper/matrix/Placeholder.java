/*
 * Declares an empty final class with no fields or methods.
 */
package com.go.livewallpaper.matrix;

public final class Placeholder {

}
