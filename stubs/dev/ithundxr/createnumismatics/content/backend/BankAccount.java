// Stand-in for Numismatics' BankAccount: one player's bank balance.
package dev.ithundxr.createnumismatics.content.backend;

public class BankAccount {
    private final long balance;

    public BankAccount(long balance) {
        this.balance = balance;
    }

    public long getBalance() {
        return balance;
    }
}
