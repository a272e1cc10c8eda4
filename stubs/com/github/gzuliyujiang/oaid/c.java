// Stand-in for the OAID library's result callback (its names as the app calls them): a(oaid) on
// success, b(error) on failure.
package com.github.gzuliyujiang.oaid;

public interface c {
    void a(String oaid);

    void b(Exception exception);
}
