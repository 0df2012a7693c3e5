package com.telsario.boxrd.model.remote.api;

/**
 * The server's endpoints (Retrofit), reached through {@link ApiService}.
 */
public interface ReaderApi {
}
