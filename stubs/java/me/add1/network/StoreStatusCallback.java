// Stand-in for the me.add1 library part (not served by any registry): progress callback of a store.
package me.add1.network;

public interface StoreStatusCallback {
}
