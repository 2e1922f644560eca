/*
 * Declares a fixed block of nullable String fields on a Kotlin object and hands the class to
 * rhla.pqvdq once, during object initialization. Each field is declared as null, so any value it
 * holds at runtime is set during that init step. @JvmField makes each one a plain static field
 * that Java callers read directly, with no getter. Reading any field through ConstantKeys triggers
 * initialization before the read completes, and the String? type means callers still have to
 * handle null.
 */
package vng.com.sdk.internal

import app.guard.rhla

/**
 * Holds string constants whose values are filled in at class initialization
 * by the protection runtime, matched to the fields by name.
 */
object ConstantKeys {
    /**
     * The letter a has only the suffixed forms a0 to a2 and no bare field. Every other lowercase
     * letter, b through z, has four fields: bare, 0, 1 and 2.
     */
    @JvmField val a0: String? = null
    @JvmField val a1: String? = null
    @JvmField val a2: String? = null

    /**
     * The four-field pattern starts here. Renaming, removing or reordering fields changes the
     * field set of the class that the init call receives.
     */
    @JvmField val b: String? = null
    @JvmField val b0: String? = null
    @JvmField val b1: String? = null
    @JvmField val b2: String? = null

    @JvmField val c: String? = null
    @JvmField val c0: String? = null
    @JvmField val c1: String? = null
    @JvmField val c2: String? = null

    @JvmField val d: String? = null
    @JvmField val d0: String? = null
    @JvmField val d1: String? = null
    @JvmField val d2: String? = null

    @JvmField val e: String? = null
    @JvmField val e0: String? = null
    @JvmField val e1: String? = null
    @JvmField val e2: String? = null

    @JvmField val f: String? = null
    @JvmField val f0: String? = null
    @JvmField val f1: String? = null
    @JvmField val f2: String? = null

    @JvmField val g: String? = null
    @JvmField val g0: String? = null
    @JvmField val g1: String? = null
    @JvmField val g2: String? = null

    @JvmField val h: String? = null
    @JvmField val h0: String? = null
    @JvmField val h1: String? = null
    @JvmField val h2: String? = null

    @JvmField val i: String? = null
    @JvmField val i0: String? = null
    @JvmField val i1: String? = null
    @JvmField val i2: String? = null

    @JvmField val j: String? = null
    @JvmField val j0: String? = null
    @JvmField val j1: String? = null
    @JvmField val j2: String? = null

    @JvmField val k: String? = null
    @JvmField val k0: String? = null
    @JvmField val k1: String? = null
    @JvmField val k2: String? = null

    @JvmField val l: String? = null
    @JvmField val l0: String? = null
    @JvmField val l1: String? = null
    @JvmField val l2: String? = null

    @JvmField val m: String? = null
    @JvmField val m0: String? = null
    @JvmField val m1: String? = null
    @JvmField val m2: String? = null

    @JvmField val n: String? = null
    @JvmField val n0: String? = null
    @JvmField val n1: String? = null
    @JvmField val n2: String? = null

    @JvmField val o: String? = null
    @JvmField val o0: String? = null
    @JvmField val o1: String? = null
    @JvmField val o2: String? = null

    @JvmField val p: String? = null
    @JvmField val p0: String? = null
    @JvmField val p1: String? = null
    @JvmField val p2: String? = null

    @JvmField val q: String? = null
    @JvmField val q0: String? = null
    @JvmField val q1: String? = null
    @JvmField val q2: String? = null

    @JvmField val r: String? = null
    @JvmField val r0: String? = null
    @JvmField val r1: String? = null
    @JvmField val r2: String? = null

    @JvmField val s: String? = null
    @JvmField val s0: String? = null
    @JvmField val s1: String? = null
    @JvmField val s2: String? = null

    @JvmField val t: String? = null
    @JvmField val t0: String? = null
    @JvmField val t1: String? = null
    @JvmField val t2: String? = null

    @JvmField val u: String? = null
    @JvmField val u0: String? = null
    @JvmField val u1: String? = null
    @JvmField val u2: String? = null

    @JvmField val v: String? = null
    @JvmField val v0: String? = null
    @JvmField val v1: String? = null
    @JvmField val v2: String? = null

    @JvmField val w: String? = null
    @JvmField val w0: String? = null
    @JvmField val w1: String? = null
    @JvmField val w2: String? = null

    @JvmField val x: String? = null
    @JvmField val x0: String? = null
    @JvmField val x1: String? = null
    @JvmField val x2: String? = null

    @JvmField val y: String? = null
    @JvmField val y0: String? = null
    @JvmField val y1: String? = null
    @JvmField val y2: String? = null

    @JvmField val z: String? = null
    @JvmField val z0: String? = null
    @JvmField val z1: String? = null
    @JvmField val z2: String? = null

    /**
     * Uppercase A through K keep the four-field pattern: 11 letters times 4 gives 44 fields.
     */
    @JvmField val A: String? = null
    @JvmField val A0: String? = null
    @JvmField val A1: String? = null
    @JvmField val A2: String? = null

    @JvmField val B: String? = null
    @JvmField val B0: String? = null
    @JvmField val B1: String? = null
    @JvmField val B2: String? = null

    @JvmField val C: String? = null
    @JvmField val C0: String? = null
    @JvmField val C1: String? = null
    @JvmField val C2: String? = null

    @JvmField val D: String? = null
    @JvmField val D0: String? = null
    @JvmField val D1: String? = null
    @JvmField val D2: String? = null

    @JvmField val E: String? = null
    @JvmField val E0: String? = null
    @JvmField val E1: String? = null
    @JvmField val E2: String? = null

    @JvmField val F: String? = null
    @JvmField val F0: String? = null
    @JvmField val F1: String? = null
    @JvmField val F2: String? = null

    @JvmField val G: String? = null
    @JvmField val G0: String? = null
    @JvmField val G1: String? = null
    @JvmField val G2: String? = null

    @JvmField val H: String? = null
    @JvmField val H0: String? = null
    @JvmField val H1: String? = null
    @JvmField val H2: String? = null

    @JvmField val I: String? = null
    @JvmField val I0: String? = null
    @JvmField val I1: String? = null
    @JvmField val I2: String? = null

    @JvmField val J: String? = null
    @JvmField val J0: String? = null
    @JvmField val J1: String? = null
    @JvmField val J2: String? = null

    @JvmField val K: String? = null
    @JvmField val K0: String? = null
    @JvmField val K1: String? = null
    @JvmField val K2: String? = null

    /**
     * From L to Z the 2 suffix is absent, so each of these 15 letters has three fields, which
     * gives 45. Overall: 3 for a, plus 100 for b through z, plus 44 and 45, for 192 fields.
     */
    @JvmField val L: String? = null
    @JvmField val L0: String? = null
    @JvmField val L1: String? = null

    @JvmField val M: String? = null
    @JvmField val M0: String? = null
    @JvmField val M1: String? = null

    @JvmField val N: String? = null
    @JvmField val N0: String? = null
    @JvmField val N1: String? = null

    @JvmField val O: String? = null
    @JvmField val O0: String? = null
    @JvmField val O1: String? = null

    @JvmField val P: String? = null
    @JvmField val P0: String? = null
    @JvmField val P1: String? = null

    @JvmField val Q: String? = null
    @JvmField val Q0: String? = null
    @JvmField val Q1: String? = null

    @JvmField val R: String? = null
    @JvmField val R0: String? = null
    @JvmField val R1: String? = null

    @JvmField val S: String? = null
    @JvmField val S0: String? = null
    @JvmField val S1: String? = null

    @JvmField val T: String? = null
    @JvmField val T0: String? = null
    @JvmField val T1: String? = null

    @JvmField val U: String? = null
    @JvmField val U0: String? = null
    @JvmField val U1: String? = null

    @JvmField val V: String? = null
    @JvmField val V0: String? = null
    @JvmField val V1: String? = null

    @JvmField val W: String? = null
    @JvmField val W0: String? = null
    @JvmField val W1: String? = null

    @JvmField val X: String? = null
    @JvmField val X0: String? = null
    @JvmField val X1: String? = null

    @JvmField val Y: String? = null
    @JvmField val Y0: String? = null
    @JvmField val Y1: String? = null

    /**
     * Z0 and Z1 close the block. Any new field must be declared above the init block, for the
     * ordering reason given there.
     */
    @JvmField val Z: String? = null
    @JvmField val Z0: String? = null
    @JvmField val Z1: String? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order. The null
     * initializers above therefore run first and this call runs last. A field declared below this
     * block would be set to null after the call.
     */
    init {
        // Runs once per class loader, on the first access to ConstantKeys. If it throws, the first
        // access gets ExceptionInInitializerError and every later access gets
        // NoClassDefFoundError.
        rhla.pqvdq(ConstantKeys::class.java, 22181, 22372)
    }
}
