/* Stand-in for com.gensee.routine.UserInfo of the Gensee live-video SDK, which no registry serves: a user in a room. */
package com.gensee.routine;

public class UserInfo {
}
