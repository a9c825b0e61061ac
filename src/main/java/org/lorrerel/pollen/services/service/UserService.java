package org.lorrerel.pollen.services.service;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import jakarta.enterprise.context.ApplicationScoped;

import org.lorrerel.pollen.services.bean.UserBean;

/**
 * The user accounts, in memory, keyed by id.
 */
@ApplicationScoped
public class UserService {

    final Map<String, UserBean> users = new ConcurrentHashMap<>();

    public Optional<UserBean> findUser(String userId) {
        return Optional.ofNullable(userId).map(users::get);
    }
}
