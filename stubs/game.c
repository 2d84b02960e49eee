/* Stand-in for the game's native library (libgame.so, the cocos2d-x C++ side), which is not
 * part of this project. It is built only so that System.loadLibrary("game") succeeds; it holds
 * nothing. */
