<#import "/lib.ftl" as l>
<@l.page title="Resource video linked resources">
<@l.model/>
</@l.page>
