/* Stand-in for the obfuscated action interface of the PassGuard secure keyboard SDK (cn.cmbc.passguard, not served
 * by any registry), kept under the name the code uses: run when the keyboard is shown or hidden. */
package cn.cmbc.passguard;

public interface a_2 {
    void a();
}
