package android.support.v4.d;

/**
 * The lock that guards l's static array pools.
 */
class a
{
}
