package br.com.jalmerix.cartoleiro.model.persistence.dao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;

@RunWith(RobolectricTestRunner.class)
public class UserDAOTest {

    private final UserDAO mUserDAO = new UserDAO();

    @Test
    public void activeUserIsTheRowMarkedActive() {
        mUserDAO.insertOrUpdateUser(user(1L, "Lucas", 0));
        mUserDAO.insertOrUpdateUser(user(2L, "Mariana", 1));
        mUserDAO.insertOrUpdateUser(user(3L, "Rafael", 0));

        assertEquals(Long.valueOf(2L), mUserDAO.getActiveUser().getId());

        mUserDAO.insertOrUpdateUser(user(2L, "Mariana", 0));

        assertNull(mUserDAO.getActiveUser());
    }

    @Test
    public void savingAUserAgainReplacesItsRow() {
        mUserDAO.insertOrUpdateUser(user(1L, "Lucas", 1));

        UserBean loggedAgain = user(1L, "Lucas Andrade", 1);
        loggedAgain.setToken("novo-token");
        mUserDAO.insertOrUpdateUser(loggedAgain);

        assertEquals(1, mUserDAO.getUsersList().size());
        assertEquals("Lucas Andrade", mUserDAO.getActiveUser().getName());
        assertEquals("novo-token", mUserDAO.getActiveUser().getToken());
    }

    private static UserBean user(long id, String name, int active) {
        UserBean user = new UserBean();
        user.setId(id);
        user.setName(name);
        user.setActive(active);
        return user;
    }
}
