package com.jaltatec.android.staples.models.user;

/**
 * Login form values. Built by RoboGuice for LoginActivity, so it keeps a public no-arg
 * constructor and has no injected members.
 */
public class User {

    private String username;
    private String password;

    public User() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "User{" +
                "username='" + username + '\'' +
                '}';
    }
}
